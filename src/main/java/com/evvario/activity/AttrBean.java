/*
 * Empty package-private class with no fields or methods.
 */
package com.evvario.activity;

class AttrBean {
}
