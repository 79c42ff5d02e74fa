// War fog: passes the vertex position, which is in the same isometric space as u_heroPos.
attribute vec4 a_position;
attribute vec4 a_color;
attribute vec2 a_texCoord0;
uniform mat4 u_projTrans;
varying vec4 v_color;
varying vec2 v_texCoords;
varying vec2 v_isoPos;

void main()
{
    v_color = a_color;
    v_texCoords = a_texCoord0;
    v_isoPos = a_position.xy;
    gl_Position = u_projTrans * a_position;
}
