// Small working replacement for the Sobot customer-service SDK's OrderCardContentModel (com.sobot.chat.api.model), which
// no registry serves: the order card a user sends.
package com.sobot.chat.api.model;

import java.io.Serializable;

public class OrderCardContentModel implements Serializable {
}
