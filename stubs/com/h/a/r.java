// Stand-in for an obfuscated outside class (com.h.a.r): the response-headers type of the download listener; no member of it is used.
package com.h.a;

public class r {
}
