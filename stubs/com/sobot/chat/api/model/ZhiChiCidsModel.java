// Small working replacement for the Sobot customer-service SDK's ZhiChiCidsModel (com.sobot.chat.api.model), which
// no registry serves: the ids of a user's past sessions. The app names the type only in
// its API interface.
package com.sobot.chat.api.model;

public class ZhiChiCidsModel {
}
