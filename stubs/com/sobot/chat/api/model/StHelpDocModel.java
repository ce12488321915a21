// Small working replacement for the Sobot customer-service SDK's StHelpDocModel (com.sobot.chat.api.model), which
// no registry serves: a help-center document's content. The app names the type only in
// its API interface.
package com.sobot.chat.api.model;

public class StHelpDocModel {
}
