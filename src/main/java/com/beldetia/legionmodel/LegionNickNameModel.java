package com.beldetia.legionmodel;

/** The nickname a member holds inside a legion. */
public class LegionNickNameModel {

    public String nickName;
}
