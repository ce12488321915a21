// Small working replacement for the Sobot customer-service SDK's SobotQuestionRecommend (com.sobot.chat.api.model), which
// no registry serves: the questions recommended to a user. The app names the type only in
// its API interface.
package com.sobot.chat.api.model;

public class SobotQuestionRecommend {
}
