package adapter

import android.content.Context

/**
 * The use functions of an ingredient, shown as tags.
 */
class IngredientFunctionAdapter(context: Context) : TagAdapter(context)
