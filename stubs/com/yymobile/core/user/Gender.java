/* Stand-in for the host's user gender. */
package com.yymobile.core.user;

public enum Gender {
    Male,
    Female,
    Unknown
}
