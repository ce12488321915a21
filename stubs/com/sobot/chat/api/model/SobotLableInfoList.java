// Small working replacement for the Sobot customer-service SDK's SobotLableInfoList (com.sobot.chat.api.model), which
// no registry serves: a group of quick labels. The app names the type only in
// its API interface.
package com.sobot.chat.api.model;

public class SobotLableInfoList {
}
