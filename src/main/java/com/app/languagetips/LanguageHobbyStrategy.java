package com.app.languagetips;

/**
 * How the language hobby tips are offered: not at all, or shown to the user.
 */
public enum LanguageHobbyStrategy {
    NONE_SHOW,
    SHOW
}
