/*
 * Enum with two constants, normal and priview, and no other members.
 */
package com.zenlanor.elegant;

enum PreviewMode {
	normal, priview;
}
