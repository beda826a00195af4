/*
 * Declares an unchecked exception for the FFBP package, carrying no message or state.
 */
package FFBP;

public class FFBPError extends RuntimeException {}
