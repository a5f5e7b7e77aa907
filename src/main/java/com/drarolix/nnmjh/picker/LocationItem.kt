package com.drarolix.nnmjh.picker

/** A row of the location list: the shown city name and its index letter ("热门" for the hot cities). */
class LocationItem(val name: String, val letter: String)
