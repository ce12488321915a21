// Small working replacement for the Sobot customer-service SDK's SobotRobotGuess (com.sobot.chat.api.model), which
// no registry serves: the questions a robot guesses from typed text. The app names the type only in
// its API interface.
package com.sobot.chat.api.model;

public class SobotRobotGuess {
}
