package country;

import click.ClickCallback;

/** A country entry of the search page; its result list hands clicks to it. */
public class CountryItem implements ClickCallback {
}
