/*
 * The game-click listener that the playground game cards hold; a tap on a card is handed to
 * onGameClick with the card's item and position.
 */
package com.beldetia.game.playground;

public interface PlaygroundAdapter$GameClickHandler extends PlaygroundAdapter.ItemListener {
}
