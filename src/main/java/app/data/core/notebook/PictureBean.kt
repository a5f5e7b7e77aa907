package app.data.core.notebook

/** A picture that can be attached to a notebook entry: its drawable resource. */
class PictureBean(val resId: Int)
