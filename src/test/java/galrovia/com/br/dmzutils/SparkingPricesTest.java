/*
 * Writes a partial form price file, runs ensurePrices on it and compares the result: entries
 * already set, including -1, are kept, a 0 is replaced by its default, and forms missing from the
 * file are added with their defaults.
 */
package galrovia.com.br.dmzutils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonParser;
import com.yami.dmzsparking.form.SparkingFormInstaller;

import host.Game;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SparkingPricesTest {
    @Test
    void theInstallerKeepsDisabledPricesAndFillsTheOthers(@TempDir Path world) throws Exception {
        Game game = Game.start(world);
        try {
            Path prices = world.resolve("config/dmzsparking/form_prices.json");
            Files.createDirectories(prices.getParent());
            // Worked case: super_saiyan_god [-1, 0, 12345] becomes [-1, 10000, 12345], so only the
            // zero is filled; beast keeps its single -1.
            Files.writeString(prices, "{\"super_saiyan_god\": [-1, 0, 12345], \"beast\": [-1]}");
            SparkingFormInstaller.ensurePrices(prices);
            // Both sides are parsed to JSON trees, so key order and whitespace in the rewritten
            // file don't matter.
            assertEquals(JsonParser.parseString("{\"super_saiyan_god\": [-1, 10000, 12345], \"beast\": [-1], \"ultra_instinct\": [20000, 40000]}"),
                    JsonParser.parseString(Files.readString(prices)));
        } finally {
            game.stop();
        }
    }
}
