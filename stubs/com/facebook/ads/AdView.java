// Stands in for the Facebook Audience Network ad view (ad service, not rebuilt): only the type of a
// field that stays null.
package com.facebook.ads;

/**
 * Extends no Android view, unlike Facebook's AdView.
 */
public class AdView {
}
