// Stand-in for an obfuscated outside annotation (org.b.a.d_2): marks a parameter that must not be null.
package org.b.a;

public @interface d_2 {
}
