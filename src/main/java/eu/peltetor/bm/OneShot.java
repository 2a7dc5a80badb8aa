/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package eu.peltetor.bm;

public class OneShot {

}
