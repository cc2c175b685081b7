/*
 * Opening a person view only constructs its presenter for the id.
 */
package com.calvora.secnor.main.java.view.fx.person;

public class PersonVM
{


	public PersonVM(String id) {
         new PersonDetailsPresenter(id);
	}
}
