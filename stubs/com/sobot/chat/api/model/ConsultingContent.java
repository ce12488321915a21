// Small working replacement for the Sobot customer-service SDK's ConsultingContent (com.sobot.chat.api.model), which
// no registry serves: the product card a user sends to consult about.
package com.sobot.chat.api.model;

import java.io.Serializable;

public class ConsultingContent implements Serializable {
}
