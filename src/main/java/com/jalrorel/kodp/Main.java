/*
 * Adds nothing of its own; everything this activity does comes from Andr6Activity.
 */
package com.jalrorel.kodp;

public class Main extends Andr6Activity {
}
