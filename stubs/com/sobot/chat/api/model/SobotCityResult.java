// Small working replacement for the Sobot customer-service SDK's SobotCityResult (com.sobot.chat.api.model), which
// no registry serves: the cities a form offers. The app names the type only in
// its API interface.
package com.sobot.chat.api.model;

public class SobotCityResult {
}
