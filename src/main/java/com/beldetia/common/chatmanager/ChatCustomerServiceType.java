package com.beldetia.common.chatmanager;

// Which customer service a chat goes to
public enum ChatCustomerServiceType {
    NONE
}
