// Small working replacement for the Sobot customer-service SDK's SobotUserTicketInfo (com.sobot.chat.api.model), which
// no registry serves: one ticket of a user. The app names the type only in
// its API interface.
package com.sobot.chat.api.model;

public class SobotUserTicketInfo {
}
