// Stand-in for Minecraft's Vec3Argument: three coordinates "x y z", each a number or "~"/"~d" relative to the source.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

public class Vec3Argument implements ArgumentType<double[]> {
    /** vec3 */
    public static Vec3Argument m_120841_() { return new Vec3Argument(); }

    /** getVec3: the position, relative parts added to the source's. */
    public static Vec3 m_120844_(CommandContext<CommandSourceStack> context, String name) {
        double[] v = context.getArgument(name, double[].class);
        Vec3 at = context.getSource().m_81371_();
        return new Vec3(v[0] + (v[3] != 0 ? at.f_82479_ : 0), v[1] + (v[4] != 0 ? at.f_82480_ : 0), v[2] + (v[5] != 0 ? at.f_82481_ : 0));
    }

    /** Values x, y, z, then 1 for each relative one. */
    @Override
    public double[] parse(StringReader reader) throws CommandSyntaxException {
        double[] v = new double[6];
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead() || reader.peek() != ' ') throw new CommandSyntaxException("Incomplete (expected 3 coordinates)", reader);
                reader.skip();
            }
            String s = reader.readUnquotedString();
            if (s.startsWith("~")) { v[i + 3] = 1; s = s.substring(1); }
            try {
                v[i] = s.isEmpty() ? 0 : Double.parseDouble(s);
            } catch (NumberFormatException e) {
                throw new CommandSyntaxException("Expected a coordinate", reader);
            }
        }
        return v;
    }
}
