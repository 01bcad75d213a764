/*
 * Empty class in package net; it declares no fields or methods.
 */
package net;

public class GameHouse {
}
