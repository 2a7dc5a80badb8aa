/*
 * Page orientation choice for printing, portrait or landscape.
 */
package net.ixralia.core.api.print;

public enum PrintLayout {

    PORTRAIT, LANDSCAPE;
}
