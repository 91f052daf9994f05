/*
 * Wraps each JsonArray.set call inside the sparking form installer's ensurePrices, so an entry
 * already holding -1 is left in place and any other entry is replaced as before. @Pseudo lets this
 * mixin name a target class that may not be present.
 */
package galrovia.com.br.dmzutils.mixin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Pseudo
@Mixin(targets = "com.yami.dmzsparking.form.SparkingFormInstaller", remap = false)
public abstract class SparkingFormPricesMixin {
    @Redirect(
            method = "ensurePrices",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/google/gson/JsonArray;set(ILcom/google/gson/JsonElement;)Lcom/google/gson/JsonElement;"
            ),
            remap = false
    )
    private static JsonElement dmzutils$preserveDisabledFormPrice(
            JsonArray costs,
            int index,
            JsonElement replacement
    ) {
        // A price of -1 is kept instead of being overwritten
        JsonElement current = costs.get(index);
        // The primitive and number checks come before getAsInt, so a string or object entry goes
        // straight to the replacement. Example: with [-1, 500], set(0, 300) keeps -1 and set(1,
        // 300) writes 300.
        if (current.isJsonPrimitive()
                && current.getAsJsonPrimitive().isNumber()
                && current.getAsInt() == -1) {
            // Returning the current element matches what set returns, without changing the array.
            return current;
        }

        return costs.set(index, replacement);
    }
}
