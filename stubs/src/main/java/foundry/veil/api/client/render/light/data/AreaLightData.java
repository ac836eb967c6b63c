// Stand-in for Veil's AreaLightData: a rectangular spot light with position, orientation, reach and cone angle.
package foundry.veil.api.client.render.light.data;

import org.joml.Quaternionf;
import org.joml.Vector2f;
import org.joml.Vector2fc;
import org.joml.Vector3d;

public class AreaLightData extends LightData {
    private final Vector3d position = new Vector3d();
    private final Quaternionf orientation = new Quaternionf();
    private final Vector2f size = new Vector2f(1.0F);
    private float distance = 1.0F;
    private float angle;

    @Override
    public AreaLightData setColor(float red, float green, float blue) {
        super.setColor(red, green, blue);
        return this;
    }

    @Override
    public AreaLightData setBrightness(float brightness) {
        super.setBrightness(brightness);
        return this;
    }

    public AreaLightData setDistance(float distance) {
        this.distance = distance;
        return this;
    }

    public AreaLightData setAngle(float angle) {
        this.angle = angle;
        return this;
    }

    public AreaLightData setSize(float width, float height) {
        size.set(width, height);
        return this;
    }

    public Vector3d getPosition() { return position; }
    public Quaternionf getOrientation() { return orientation; }
}
