/*
 * Holds two public, mutable String fields and has no behaviour.
 */
package com.brilazo.yunkandian.fragment;

class LoginPair {
    public String first;
    public String second;
}
