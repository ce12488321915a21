package com.beldetia.apollo.condition;

/** How a condition node joins the results of its children. */
public enum ConditionOperator {
    AND,
    OR
}
