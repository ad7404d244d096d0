package com.melvolio.aralphabet;

import android.graphics.drawable.Drawable;

import java.io.IOException;

/**
 * Find the picture: the rounds of FindLetter with the pictures swapped, the letter asked and
 * the letters' first pictures offered.
 */
public class FindImage extends FindLetter {

	@Override
	Drawable questionImage(int id) throws IOException {
		return super.optionImage(id);
	}

	@Override
	Drawable optionImage(int id) throws IOException {
		return super.questionImage(id);
	}
}
