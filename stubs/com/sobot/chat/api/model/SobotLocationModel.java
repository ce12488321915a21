// Small working replacement for the Sobot customer-service SDK's SobotLocationModel (com.sobot.chat.api.model), which
// no registry serves: a location a user sends. The app names the type only in
// its API interface.
package com.sobot.chat.api.model;

public class SobotLocationModel {
}
