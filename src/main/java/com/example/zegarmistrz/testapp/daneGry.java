package com.example.zegarmistrz.testapp;

/**
 * MainActivity keeps its score in its own field wynikGracza, not here.
 */
public class daneGry {
	// przechowuje wynik gry
	public int wynik;
	
	}
