// Small working replacement for the Sobot customer-service SDK's SobotQueryFormModel (com.sobot.chat.api.model), which
// no registry serves: the form a session asks the user to fill in. The app names the type only in
// its API interface.
package com.sobot.chat.api.model;

public class SobotQueryFormModel {
}
