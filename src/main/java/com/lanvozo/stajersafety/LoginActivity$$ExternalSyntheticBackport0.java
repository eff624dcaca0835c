/*
 * Empty final class in the app package that declares no members.
 */
package com.lanvozo.stajersafety;

public final class LoginActivity$$ExternalSyntheticBackport0 {
}
