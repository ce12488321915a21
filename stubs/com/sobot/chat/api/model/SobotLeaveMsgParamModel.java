// Small working replacement for the Sobot customer-service SDK's SobotLeaveMsgParamModel (com.sobot.chat.api.model), which
// no registry serves: the parameters of a leave-message form. The app names the type only in
// its API interface.
package com.sobot.chat.api.model;

public class SobotLeaveMsgParamModel {
}
