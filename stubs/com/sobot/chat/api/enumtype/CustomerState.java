// Small working replacement for the Sobot customer-service SDK's CustomerState
// (com.sobot.chat.api.enumtype), which no registry serves: the state of the user's link to a human agent.
package com.sobot.chat.api.enumtype;

public enum CustomerState {
    Online
}
