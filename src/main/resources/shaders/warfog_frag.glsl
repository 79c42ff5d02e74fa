// War fog: the batch colour carries the mode (ZimShader.SHADER_TYPE). Blue 1 draws the sprite
// unchanged. Otherwise a fragment within the hero's vision (8 tiles) is unchanged, and one outside
// it has its colour scaled by red and its alpha by green.
#ifdef GL_ES
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
varying vec2 v_isoPos;
uniform sampler2D u_texture;
uniform vec2 u_heroPos;

void main()
{
    vec4 tex = texture2D(u_texture, v_texCoords);
    vec2 d = v_isoPos - u_heroPos;
    // iso offset back to tile units, as ZimMath.GetWorldFromScreen does
    float tileX = (d.x / 64.0 + d.y / 32.0) * 0.5;
    float tileY = (d.y / 32.0 - d.x / 64.0) * 0.5;
    bool inVision = tileX * tileX + tileY * tileY < 64.0;
    if (v_color.b > 0.99 || inVision)
        gl_FragColor = tex;
    else
        gl_FragColor = vec4(tex.rgb * v_color.r, tex.a * v_color.g);
}
