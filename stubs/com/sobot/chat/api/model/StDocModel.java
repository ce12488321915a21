// Small working replacement for the Sobot customer-service SDK's StDocModel (com.sobot.chat.api.model), which
// no registry serves: a help-center document. The app names the type only in
// its API interface.
package com.sobot.chat.api.model;

public class StDocModel {
}
