#version 150

uniform sampler2D DiffuseSampler;

uniform float Brightness;
uniform float Lift;
uniform float ConeRadius;
uniform float EdgeRadius;
uniform float Active;
uniform float TintR;
uniform float TintG;
uniform float TintB;
uniform float AspectRatio;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    vec4 color = texture(DiffuseSampler, texCoord);
    // x is stretched by the aspect ratio so the cone stays round on wide windows.
    vec2 offset = texCoord - vec2(0.5);
    offset.x *= AspectRatio;
    // 1 inside the cone, fading to 0 at the edge radius; Active 0 switches the whole pass off.
    float falloff = (1.0 - smoothstep(ConeRadius, EdgeRadius, length(offset))) * Active;
    // A gamma lift brightens dark pixels more than bright ones and keeps their hue.
    vec3 lifted = pow(max(color.rgb, vec3(0.0)), vec3(1.0 - Lift * falloff));
    float strength = falloff * min(Brightness, 1.0);
    vec3 tinted = lifted * mix(vec3(1.0), vec3(TintR, TintG, TintB), strength);
    fragColor = vec4(min(tinted * (1.0 + Brightness * falloff * 0.25), vec3(1.0)), color.a);
}
