/*
 * Declares an empty public class with no fields or methods.
 */
package com.renvozo.mtaigid.gidlogic.db;

public class UnusedDbStubA {
}
