/*
 * Empty class with no fields or methods of its own.
 */
package com.melvitec.cinemark.model;

public class CSFilm{
}
