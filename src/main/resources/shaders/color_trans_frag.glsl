// Colour transform: red is the alpha multiplier, green the colour multiplier, blue the colour
// offset; the vertex alpha is not used. The default (1,1,0,0) leaves the texture unchanged.
#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;

void main()
{
    vec4 tex = texture2D(u_texture, v_texCoords);
    gl_FragColor = vec4(tex.rgb * v_color.g + v_color.b, tex.a * v_color.r);
}
