package com.beldetia.game.garritia.bean;

public class GarriTiaInfo {
}
