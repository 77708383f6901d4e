package com.fenvalix.common.error;

public enum AssertionType {
    GENERIC_ASSERTION_FAILURE
}
