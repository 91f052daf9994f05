// Stand-in for DMZ Sparking (com.yami.dmzsparking.form.SparkingFormInstaller): only what dmzutils calls.
package com.yami.dmzsparking.form;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

public final class SparkingFormInstaller {
    private static final Map<String, int[]> DEFAULT_PRICES = Map.of("super_saiyan_god", new int[]{5000, 10000, 20000}, "ultra_instinct", new int[]{20000, 40000}, "beast", new int[]{15000});

    // each form's price per level; an entry that is not a positive price gets the default
    public static void ensurePrices(Path file) throws IOException {
        JsonObject prices = Files.exists(file) ? JsonParser.parseString(Files.readString(file)).getAsJsonObject() : new JsonObject();
        for (Map.Entry<String, int[]> form : DEFAULT_PRICES.entrySet()) {
            JsonArray costs = prices.has(form.getKey()) ? prices.getAsJsonArray(form.getKey()) : new JsonArray();
            prices.add(form.getKey(), costs);
            for (int level = 0; level < form.getValue().length; level++) {
                if (level >= costs.size()) costs.add(0);
                JsonElement cost = costs.get(level);
                if (!cost.isJsonPrimitive() || !cost.getAsJsonPrimitive().isNumber() || cost.getAsInt() <= 0) costs.set(level, new JsonPrimitive(form.getValue()[level]));
            }
        }
        Files.createDirectories(file.toAbsolutePath().getParent());
        Files.writeString(file, new GsonBuilder().setPrettyPrinting().create().toJson(prices));
    }
}
