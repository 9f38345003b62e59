/*
 * Empty base type that lets one list hold both ListItem rows and ListSection headers.
 */
package com.lorvonix.model;

public class ListData {
}
