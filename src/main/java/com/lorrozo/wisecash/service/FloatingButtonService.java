/*
 * Empty class with no fields or methods.
 */
package com.lorrozo.wisecash.service;

public class FloatingButtonService {

}
