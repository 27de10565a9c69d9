package battle.tower.data;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A locked-in team: copies of the Pokemon, so later party changes leave it as it was.
 */
public class TeamSnapshot {

    private final Map<UUID, List<Pokemon>> teams = new HashMap<>();

    public void captureTeam(List<Pokemon> team, UUID playerId) {
        List<Pokemon> copies = new ArrayList<>();
        for (Pokemon pokemon : team) {
            copies.add(pokemon.clone());
        }
        teams.put(playerId, copies);
    }

    public List<Pokemon> getTeam(UUID playerId) {
        return teams.getOrDefault(playerId, List.of());
    }
}
