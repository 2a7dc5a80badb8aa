/*
 * Output formats for printing: SVG, PDF, PNG and JPEG.
 */
package net.ixralia.core.api.print;

public enum PrintFormat {

    SVG, PDF, PNG, JPEG;
}
